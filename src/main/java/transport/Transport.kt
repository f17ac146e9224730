/*
 * Declares a generic marker interface Transport and the two delivery priorities, DEFAULT and
 * HIGHEST.
 */
package transport

interface Transport<T>

enum class Priority { DEFAULT, HIGHEST }
