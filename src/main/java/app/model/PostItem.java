/*
 * Holds one post record: its post text, tipo, cor, modelo, idWeb, synced and active flags and
 * timestamps. Posts whose idWeb marks them as examples keep a string-resource name in post, which
 * getTitle turns into resource text.
 */
package app.model;

import android.content.Context;

import com.welmetia.util.StringResources;

public class PostItem  {

    //Tabela
    public static String[] colunas = {"_id", "post",
            "tipo",
            "cor",
            "modelo"};

    private String id;
    private String post;
    private int tipo;
    private String cor;

    private String idWeb;
    private String modelo;

    private String createdAt;

    private int synced;
    private int active;
    private String updatedAt;

    public int getActive() {
        return active;
    }

    public String getCor() {
        return cor;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public String getIdWeb() {
        return idWeb;
    }

    public String getModelo() {
        return modelo;
    }

    public String getPost(){
        return post;
    }

    public int getSynced() {
        return synced;
    }

    public int getTipo() {
        return tipo;
    }

    /**
     * For an example post, post is looked up by name via StringResources; if that throws, the raw
     * text is kept, so any other post or a missing resource returns post as stored.
     */
    public String getTitle(Context ctx) {
        String title = post;
        if (isExample()) {

            try {
                title = StringResources.getStringByName(ctx, post);
            } catch (Exception ignored) {

            }
        }
        return title;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * A substring test, unlike the exact match in CanvasItem and SwotCard: any idWeb containing
     * facebook_post counts, and null never does.
     */
    public boolean isExample() {
        return idWeb != null && idWeb.contains("facebook_post");
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setCor(String cor) {
        this.cor = cor;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setIdWeb(String idWeb) {
        this.idWeb = idWeb;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setSynced(int synced) {
        this.synced = synced;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
