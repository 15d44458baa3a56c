/*
 * Stand-in for the code-scanner library's CodeScanner, which no registry here serves. The app only
 * declares a field of this type and never uses it, so the class is empty.
 */
package com.budiyev.android.codescanner;

public class CodeScanner {
}
