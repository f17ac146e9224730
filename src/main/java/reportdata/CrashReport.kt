/*
 * Declares CrashReport, an empty class with no fields or methods.
 */
package reportdata

class CrashReport
