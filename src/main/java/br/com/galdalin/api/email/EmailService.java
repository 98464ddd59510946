/*
 * Builds plain-text mails for account creation and password recovery, and hands each one to the
 * configured JavaMailSender through one private send method.
 */
package br.com.galdalin.api.email;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.stereotype.Service;

/**
 * Sends the account mails through the SMTP server named in the settings.
 */
@Service
public class EmailService {

	@Autowired
	private JavaMailSender mailSender;

	/**
	 * The caller picks the subject. The body carries the password exactly as it is passed in.
	 */
	public void sendEmailCreateAccount(String subject, String name, String email, String password) {
		send(email, subject, "Olá " + name + ", sua conta foi criada!\nSua senha é: " + password);
	}

	/**
	 * The subject is fixed, and the body carries the account's token.
	 */
	public void sendEmailForgotPassword(String name, String email, String token) {
		send(email, "GaldaLin recuperação de senha", "Olá " + name + ", use este token para acessar sua conta: " + token);
	}

	private void send(String to, String subject, String text) {
		SimpleMailMessage message = new SimpleMailMessage();
		message.setTo(to);
		message.setSubject(subject);
		message.setText(text);
		mailSender.send(message);
	}
}
