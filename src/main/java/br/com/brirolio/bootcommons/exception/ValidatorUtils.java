/*
 * Helpers for custom Bean Validation validators that replace the default violation with a custom
 * message template. They also inject extra values into the constraint's attributes, so the
 * template can refer to them by number. The injection reaches into Hibernate Validator internals
 * by reflection and replaces the descriptor's attribute map with a copy that holds the added keys.
 */
package br.com.brirolio.bootcommons.exception;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.validation.ConstraintValidatorContext;

import org.hibernate.validator.internal.engine.constraintvalidation.ConstraintValidatorContextImpl;
import org.hibernate.validator.internal.metadata.descriptor.ConstraintDescriptorImpl;

public class ValidatorUtils{
    
    public static void addViolationMessage(String message, ConstraintValidatorContext context, Object...parameters){
        // Disabling the default violation leaves only the custom template in the result.
        context.disableDefaultConstraintViolation();
        context.buildConstraintViolationWithTemplate(message).addConstraintViolation();
        
        if(parameters != null){
            addMessageParameter(context, parameters);
        }
    }
    
    public static void addMessageParameter(ConstraintValidatorContext context, Object... parameters){
        if(parameters==null || parameters.length==0){
            return;
        }
        
        try{
            Field descriptorField = ConstraintValidatorContextImpl.class.getDeclaredField("constraintDescriptor");
            descriptorField.setAccessible(true);
            ConstraintDescriptorImpl descriptor = (ConstraintDescriptorImpl) descriptorField.get(context);
            Map<String, Object> attributes = descriptor.getAttributes();
            Map<String, Object> newAttributes = new HashMap<>(attributes.size()+parameters.length);
            
            for (String key : attributes.keySet()) {
                newAttributes.put(key, attributes.get(key));
            }
            
            // Keys count down from the number of parameters, so for (a, b) a goes under 2 and b
            // under 1, and {1} in the template names the last parameter.
            Integer parameterCounter = parameters.length;
            for(Object param : parameters){
                newAttributes.put(parameterCounter.toString(), param);
                --parameterCounter;
            }
            
            Field attributesField = ConstraintDescriptorImpl.class.getDeclaredField("attributes");
            attributesField.setAccessible(true);
            attributesField.set(descriptor, newAttributes);
        } catch (NoSuchFieldException | IllegalAccessException | SecurityException | ClassCastException e) {}
    }
    
}
