/*
 * Maps a numeric canvas block index to localized text from the app's string resources, using the
 * Context given at construction. Index 0 stands for the whole model and 1 to 9 for the nine canvas
 * blocks. getBlockTitle gives a heading and getHintText gives guidance for the same index. Any
 * other index falls back to the general canvas title in both methods, so neither method returns
 * null.
 */
package com.welmetia.util;

import com.welmetia.modelcanvas.R;

import android.content.Context;

public class CanvasText  {

	/**
	 * Kept only to reach getResources. The strings are looked up on every call, so they follow the
	 * context's current locale.
	 */
	Context context;
	
	public CanvasText(Context context) {
		this.context = context;
	}

	/**
	 * Example: block 3 returns the channels title, while block 10 or -1 hits the default and
	 * returns the general canvas title.
	 */
	public String getBlockTitle(int block) {

        String title = null;
		switch (block) {
        case 0: title = context.getResources().getString(R.string.app_name);break;
        case 1: title = context.getResources().getString(R.string.modelo_clientes);break;
        case 2: title = context.getResources().getString(R.string.modelo_valor);break;
        case 3: title = context.getResources().getString(R.string.modelo_canais);break;
        case 4: title = context.getResources().getString(R.string.modelo_relacionamentos);break;
        case 5: title = context.getResources().getString(R.string.modelo_atividades);break;
        case 6: title = context.getResources().getString(R.string.modelo_recursos);break;
        case 7: title = context.getResources().getString(R.string.modelo_parceiros);break;
        case 8: title = context.getResources().getString(R.string.modelo_custos);break;
        case 9: title = context.getResources().getString(R.string.modelo_receitas);break;
        default: title = context.getResources().getString(R.string.titulo_modelocanvas);
        }
		
		return title;
	}

    /**
     * Uses the same index scheme as getBlockTitle, except that code 0 gives the general concept
     * text rather than a block hint.
     */
    public String getHintText(int code) {
        String hintText = "";

        switch (code) {
            case(0):hintText = context.getResources().getString(R.string.conceito);break;
            case(1):hintText = context.getResources().getString(R.string.dica_clientes);break;
            case(2):hintText = context.getResources().getString(R.string.dica_valor);break;
            case(3):hintText = context.getResources().getString(R.string.dica_canais);break;
            case(4):hintText = context.getResources().getString(R.string.dica_relacionamentos);break;
            case(5):hintText = context.getResources().getString(R.string.dica_atividades);break;
            case(6):hintText = context.getResources().getString(R.string.dica_recursos);break;
            case(7):hintText = context.getResources().getString(R.string.dica_parceiros);break;
            case(8):hintText = context.getResources().getString(R.string.dica_custos);break;
            case(9):hintText = context.getResources().getString(R.string.dica_receitas);break;
            default:hintText = context.getResources().getString(R.string.titulo_modelocanvas);
        }
        return hintText;
    }
	
}
