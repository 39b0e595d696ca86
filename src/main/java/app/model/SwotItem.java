/*
 * Holds one SWOT entry as kept in swots_itens: its conteudo, a tipo code, the swotId of its parent
 * SWOT, synced and active flags, and timestamps as text.
 */
package app.model;

import android.content.Context;

import com.welmetia.util.StringResources;

public class SwotItem  {

    /**
     * tipo codes; they equal SwotCategory's codes, so SwotCategory.fromCode turns one back into
     * its constant.
     */
    public static final int STRENGTH = 1;
    public static final int WEAKNESS = 2;
    public static final int OPPORTUNITY = 3;
    public static final int THREAT = 4;


    private String id;
    private String conteudo;
    private int tipo;

    private String idWeb;
    private String createdAt;

    private String swotId;
    /**
     * Int flags: SwotItemDao queries treat active=1 as live and synced=0 as not yet synced, and
     * markUnsynced sets both to 0.
     */
    private int synced;
    private int active;
    private String updatedAt;

    public int getActive() {
        return active;
    }

    /**
     * For an example item conteudo is a string-resource name looked up through StringResources,
     * keeping the raw value if that throws; getConteudo returns the stored value.
     */
    public String getContent(Context ctx) {

        String content = conteudo;
        if (isExample()) {

            try {
                content = StringResources.getStringByName(ctx, conteudo);
            } catch (Exception ignored) {

            }
        }
        return content;
    }

    public String getConteudo() {
        return conteudo;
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

    public String getSwotId() {
        return swotId;
    }

    public int getSynced() {
        return synced;
    }

    public int getTipo() {
        return tipo;
    }


    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Substring test: any idWeb containing google_item counts, and null never does.
     */
    public boolean isExample() {
        return idWeb != null && idWeb.contains("google_item");
    }


    public void setActive(int active) {
        this.active = active;
    }

    public void setConteudo(String conteudo) {
        this.conteudo = conteudo;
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

    public void setSwotId(String swotId) {
        this.swotId = swotId;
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
