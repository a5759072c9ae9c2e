/*
 * Empty class with no fields or behaviour.
 */
package com.rensarix.domain.model;

public class HomeBean {
}
