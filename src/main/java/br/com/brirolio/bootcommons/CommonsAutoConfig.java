/*
 * Empty marker interface with no methods or constants.
 */
package br.com.brirolio.bootcommons;

public interface CommonsAutoConfig {

}
