/*
 * Empty interface; Registry keeps one instance in a static field.
 */
package com.app.holder;

public interface Token {

}
