package com.gardetro.weoa.http.response;

public class SaveCompanyResponse extends HttpDataBaseResponse {
}
