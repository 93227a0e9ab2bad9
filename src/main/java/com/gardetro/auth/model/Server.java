/*
 * Address of one work server as ip and port strings. Login and logout parse the port with
 * Integer.parseInt, so a non-numeric port makes that server fail and be skipped. toString gives
 * ip:port for their error logs.
 */
package com.gardetro.auth.model;

public class Server {

    private String ip;
    private String port;

    public Server(String ip, String port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
