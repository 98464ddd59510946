package br.com.galdalin;

import br.com.galdalin.auth.SuperAdmin;

import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class GaldalinApplication {

	public static void main(String[] args) {
		// The token is logged only after run returns, so a start that fails never prints it.
		SpringApplication.run(GaldalinApplication.class, args);
		// New at every start, and the only way into the admin endpoints on an empty database.
		LoggerFactory.getLogger(GaldalinApplication.class).info("Super admin token: {}", SuperAdmin.SUPER_ADMIN_TOKEN);
	}
}
