/*
 * Starts the application through Spring Boot, which configures itself and scans components from
 * this class's package downward.
 */
package evvinor.robot;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class RobotApplication {

	public static void main(String[] args) {
		SpringApplication.run(RobotApplication.class, args);
	}
}
