/*
 * Holds the method selectors that ServerConnection accepts and the local error codes it reports.
 */
package psd.braccl.eyedoora.apiconnection;

public interface RequestType {
    int POST = 1;
    int GET = 2;
    int DELETE = 3;
    int PUT = 4;

    int INTERNET_OR_SERVER_ERROR = 500;
    int SERVER_GIVEN_ERROR = 300; // from server
    int JSON_PARSING_ERROR = 200;
}
