/*
 * Declares a package-private class with no members or behavior.
 */
package com.melsarel.base.utils;

class DomainSuffixesReader {
}
