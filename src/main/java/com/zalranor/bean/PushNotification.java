/*
 * Gson model for a record with a code, a token, a dataregistro string and an idioma string. Each
 * field is marked @Expose and mapped to an upper-case JSON key, so a Gson instance built to honour
 * @Expose reads and writes all four.
 */
package com.zalranor.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushNotification {

    @Expose
    @SerializedName("CODPUSHNOTIFICATION")
    private int codpushnotification;
    @Expose
    @SerializedName("TOKEN")
    private String token;
    @Expose
    @SerializedName("DATAREGISTRO")
    private String dataregistro;
    @Expose
    @SerializedName("IDIOMA")
    private String idioma;

    public int getCodpushnotification() {
        return codpushnotification;
    }

    public void setCodpushnotification(int codpushnotification) {
        this.codpushnotification = codpushnotification;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDataregistro() {
        return dataregistro;
    }

    public void setDataregistro(String dataregistro) {
        this.dataregistro = dataregistro;
    }

    public String getIdioma() {
        return idioma;
    }

    public void setIdioma(String idioma) {
        this.idioma = idioma;
    }
}
