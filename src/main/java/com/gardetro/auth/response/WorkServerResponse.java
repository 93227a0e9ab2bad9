/*
 * Response subtype with a license string, a dtm string and a list of Server entries, plus a helper
 * that decrypts the license with the RC4 class and returns its first bar-separated field.
 */
package com.gardetro.auth.response;

import com.gardetro.auth.model.Server;
import com.gardetro.auth.utils.RC4;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class WorkServerResponse extends Response {

    private String license;
    private String dtm;
    private List<Server> servers;

    /**
     * Decrypts the hex license with key dcd, strips all square brackets and keeps the text before
     * the first '|', so decrypted "[42|x]" gives "42". A null license, odd-length or bad hex, or
     * any other exception gives "0": decrypt then returns null and the replace call throws.
     */
    public String getDid(String dcd) throws UnsupportedEncodingException {
        String iid;
        try {
            RC4 rc4 = new RC4();
            String result = rc4.decrypt(license, dcd);
            String source = result.replace("[", "");
            source = source.replace("]", "");
            String data = source.split("\\|")[0];
            String did = data;
            iid = did;
        } catch (Exception e) {
            e.printStackTrace();
            String did = "0";
            iid = did;
        }
        return iid;
    }

    public String getLicense() {
        return this.license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getDtm() {
        return this.dtm;
    }

    public void setDtm(String dtm) {
        this.dtm = dtm;
    }

    public List<Server> getServers() {
        return this.servers;
    }

    public void setServers(List<Server> servers) {
        this.servers = servers;
    }
}
