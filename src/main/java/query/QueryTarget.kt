package query

class QueryTarget
