package com.welmetia.modelcanvas.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.welmetia.adapters.SwotItemAdapter;
import com.welmetia.modelcanvas.R;

import app.category.SwotCategory;
import app.dao.SwotItemDao;
import app.model.SwotItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Editable list of the items of one SWOT quadrant ("tipo") of one SWOT ("swot_id"). The FAB adds
 * a row, save stores every row, delete picks one row and soft-deletes it after a confirm.
 */
public class ListaSwotItensActivity extends BaseFormActivity {
    private int tipo;
    private String swotId;
    private SwotCategory category;
    private SwotItemDao swotItemDao;
    private List<SwotItem> items;
    private SwotItemAdapter adapter;
    private ListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lista_swot_itens;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.save_delete;
    }

    @Override
    protected void createAndSavePost() {
        onSaveClicked();
    }

    /**
     * Leaving the focused row makes the adapter copy its text into the item.
     */
    @Override
    protected void onSaveClicked() {
        listView.clearFocus();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        swotItemDao.open();
        for (SwotItem item : items) {
            if (item.getId() == null) {
                if (TextUtils.isEmpty(item.getConteudo())) continue;
                item.setCreatedAt(now);
            }
            item.setActive(1);
            item.setSynced(0);
            item.setUpdatedAt(now);
            swotItemDao.save(item);
        }
        swotItemDao.close();
        finish();
    }

    @Override
    protected void onDeleteClicked() {
        listView.clearFocus();
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = items.get(i).getContent(this);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.excluir);
        builder.setItems(texts, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                confirmDelete(items.get(which));
            }
        });
        builder.show();
    }

    public void confirmDelete(final SwotItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(category.getDeleteWarningRes());
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                swotItemDao.markUnsynced(item);
                items.remove(item);
                adapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    public void addItem() {
        listView.clearFocus();
        SwotItem item = new SwotItem();
        item.setTipo(tipo);
        item.setSwotId(swotId);
        items.add(item);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavIcon(2131165405);

        Bundle params = getIntent().getExtras();
        tipo = params.getInt("tipo");
        swotId = params.getString("swot_id");
        category = SwotCategory.fromCode(tipo);
        getSupportActionBar().setTitle(category.getTitleRes());

        swotItemDao = new SwotItemDao(this);
        items = swotItemDao.listByType(tipo, swotId);
        adapter = new SwotItemAdapter(this, items, true);
        listView = findViewById(R.id.list);
        listView.setAdapter(adapter);
        findViewById(R.id.fab).setOnClickListener(v -> addItem());
    }
}
