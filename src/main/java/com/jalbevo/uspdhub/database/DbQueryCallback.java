package com.jalbevo.uspdhub.database;

/**
 * Receives the result of a database query started through DatabaseQueryManager. Both methods are
 * called on the main thread, with the query id the caller passed.
 */
public interface DbQueryCallback<T> {

    void onQueryCompleted(int queryId, T result);

    void onQueryResultsFailed(int queryId, String message);
}
