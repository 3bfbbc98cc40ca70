/*
 * Declares a public class with no fields or methods.
 */
package fensano.nhacvang.trutinh.bolero;

public class sleep_timer {
}
