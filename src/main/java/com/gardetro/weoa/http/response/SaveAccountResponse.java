/*
 * Adds no fields, so only the shared Result and Note are read.
 */
package com.gardetro.weoa.http.response;

public class SaveAccountResponse extends HttpDataBaseResponse {
}
