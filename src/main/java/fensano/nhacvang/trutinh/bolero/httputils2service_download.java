/*
 * Declares a public class that has no fields or methods.
 */
package fensano.nhacvang.trutinh.bolero;

public class httputils2service_download {
}
