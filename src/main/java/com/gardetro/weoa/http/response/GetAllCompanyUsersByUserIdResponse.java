package com.gardetro.weoa.http.response;

public class GetAllCompanyUsersByUserIdResponse extends HttpDataBaseResponse {
}
