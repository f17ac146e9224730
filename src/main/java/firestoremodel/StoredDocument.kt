/*
 * Gives model.Doc the name StoredDocument in this package.
 */
package firestoremodel

typealias StoredDocument = model.Doc
