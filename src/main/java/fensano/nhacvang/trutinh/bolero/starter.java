/*
 * Declares a public class with no members.
 */
package fensano.nhacvang.trutinh.bolero;

public class starter {
}
