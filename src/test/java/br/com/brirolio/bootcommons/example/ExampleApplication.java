package br.com.brirolio.bootcommons.example;

import br.com.brirolio.bootcommons.CommonsAutoConfig;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Example service that adds boot-commons: it scans its own package and the library's.
 */
@SpringBootApplication(scanBasePackageClasses = {ExampleApplication.class, CommonsAutoConfig.class})
public class ExampleApplication {

    // Lets the example run by hand; the tests start the same context through SpringBootTest.
    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
