/*
 * Holds one SWOT card as plain fields plus a viewType that is SWOT_TYPE unless the other
 * constructor sets a different value. When idWeb marks the card as the example, nome and descricao
 * hold string-resource names, and getTitle and getDescription return the resolved text.
 */
package app.model;

import android.content.Context;

import com.welmetia.util.StringResources;

public class SwotCard {

    /**
     * viewType values: AD_TYPE is 1, and SWOT_TYPE is 0 and used by the no-argument constructor.
     */
    public static int AD_TYPE = 1;
    public static int SWOT_TYPE = 0;

    private String id;
    private String idWeb;
    private String nome;
    private String descricao;
    private String logo;
    private String createdAt;
    private String updatedAt;
    private String por;
    private String para;
    private int synced;
    private int active;
    private int viewType;

    public SwotCard() {

        this.viewType = SWOT_TYPE;

    }

    /**
     * Creates a card of a chosen view type, such as AD_TYPE, with every data field left null or 0.
     */
    public SwotCard(int viewType) {
        this.viewType = viewType;
    }

    public int getActive() {
        return active;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * For the example card descricao names a string resource that StringResources looks up; a
     * lookup that throws keeps the raw value. Other cards, including ones with a null idWeb, get
     * descricao as stored.
     */
    public String getDescription(Context ctx) {
        String description = getDescricao();
        if (isExample()) {

            try {
                description = StringResources.getStringByName(ctx, getDescricao());
            } catch (Exception ignored) {

            }
        }
        return description;
    }

    public String getId() {
        return id;
    }

    public String getIdWeb() {
        return idWeb;
    }

    public String getLogo() {
        return logo;
    }

    public String getNome() {
        return nome;
    }

    public String getPara() {
        return para;
    }

    public String getPor() {
        return por;
    }

    public int getSynced() {
        return synced;
    }

    /**
     * Same lookup as getDescription, on nome instead of descricao.
     */
    public String getTitle(Context ctx) {
        String title = getNome();
        if (isExample()) {

            try {
                title = StringResources.getStringByName(ctx, getNome());
            } catch (Exception ignored) {

            }
        }
        return title;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Exact match on id_google_swot; null and other values, even ones containing it, are not the
     * example.
     */
    public boolean isExample() {
        return idWeb != null && idWeb.equals("id_google_swot");
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdWeb(String idWeb) {
        this.idWeb = idWeb;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setPara(String para) {
        this.para = para;
    }

    public void setPor(String por) {
        this.por = por;
    }

    public void setSynced(int synced) {
        this.synced = synced;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
