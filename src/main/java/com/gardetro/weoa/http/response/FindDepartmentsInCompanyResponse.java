package com.gardetro.weoa.http.response;

public class FindDepartmentsInCompanyResponse extends HttpDataBaseResponse {
}
