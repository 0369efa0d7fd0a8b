package br.com.brirolio.bootcommons.example;

import br.com.brirolio.bootcommons.exception.ValidatorUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

/**
 * A quantity of at most max; the violation message names the quantity and the limit.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = QuantityLimit.Validator.class)
public @interface QuantityLimit {

    String message() default "quantity over the limit";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    /**
     * No default, so every use must set a limit.
     */
    int max();

    class Validator implements ConstraintValidator<QuantityLimit, Integer> {

        private int max;

        @Override
        public void initialize(QuantityLimit annotation) {
            // Kept from the annotation, so each use checks its own limit.
            max = annotation.max();
        }

        @Override
        public boolean isValid(Integer value, ConstraintValidatorContext context) {
            // Null counts as valid; a required quantity would need its own null check.
            if (value == null || value <= max) {
                return true;
            }
            // ValidatorUtils numbers the parameters from the last, so {2} is value and {1} is max.
            ValidatorUtils.addViolationMessage("quantity {2} is over the limit of {1}", context, value, max);
            // False with the custom message added, e.g. 12 over 10 reads "quantity 12 is over the
            // limit of 10".
            return false;
        }
    }
}
