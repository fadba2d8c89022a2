/*
 * Builds a scrollable, single-selection list where subclasses fill each item's row and clicks
 * select items and notify an optional listener. Every public mutation is wrapped in a runnable and
 * handed to updates; the scroll pane calls updates.execute() before it draws, so queued changes to
 * the table and the backing list happen at draw time. The items list and the rows in the table are
 * kept in the same order, and remove and setItems rebuild every row from that list. Selection is
 * stored as a plain reference, and each row compares its own item to it every time it draws its
 * background.
 */
package com.daltevex.frutiverse.client.ui.component.common.listview;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.AssetsService;
import com.daltevex.gamecore.util.Updates;

import java.util.ArrayList;
import java.util.List;

public abstract class ListView<T> {

    /**
     * Used once, in the constructor, to load the selection texture.
     */
    private final AssetsService assetsService;
    /**
     * Queue of pending mutations. The public methods add to it, and it is drained at the start of
     * the scroll pane's draw.
     */
    protected final Updates updates = new Updates();

    private Table table;
    private ScrollPane scrollPane;
    private List<T> items = new ArrayList<>();
    private T selected;
    private ItemClickListener<T> listener;
    private Sprite selectedBackground;

    public ListView() {
        assetsService = ContextManager.getAssetsService();
        selectedBackground = new Sprite(assetsService.getTexture("textures/ui/list/selection.png"));
        // The scroll pane wraps this table, and each item becomes one full-width row in it.
        table = new Table() {

            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
            }
        };
        scrollPane = new ScrollPane(table) {

            @Override
            public void draw(Batch batch, float parentAlpha) {
                updates.execute();
                super.draw(batch, parentAlpha);
            }
        };
        // Aligns rows to the top so a short list does not get centred vertically in the pane.
        table.align(Align.top);
    }

    /**
     * Subclasses add their cells to the given row. The returned table is not used here.
     */
    protected abstract Table createRow(Table row, T item);

    public ScrollPane getBody() {
        return scrollPane;
    }

    public void add(T item) {
        // The row is built before the item is appended, but both happen inside the same queued
        // task.
        updates.add(() -> {
            doAdd(item);
            items.add(item);
        });
    }

    private void doAdd(T item) {
        // Only the selection sprite is drawn as the row's background, sized to the row. It is
        // checked every frame, so a change of selection shows up on the next draw without
        // rebuilding anything.
        Table row = new Table() {

            @Override
            protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
                if (item.equals(selected)) {
                    selectedBackground.setSize(getWidth(), getHeight());
                    selectedBackground.setPosition(x, y);
                    selectedBackground.draw(batch);
                }
            }
        };
        createRow(row, item);
        // Each row gets its own listener bound to its item, so clicking anywhere on the row
        // selects that item.
        row.addListener(getSelectionListener(item));
        table.add(row).growX().row();
    }

    protected ClickListener getSelectionListener(final T item) {
        return new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Selection is set before the callback runs, so getSelected() inside the callback
                // already returns the clicked item. The tap count comes from libGDX and rises for
                // quick repeated clicks, for example 2 on a double click.
                selected = item;
                if (listener != null) {
                    listener.clicked(item, getTapCount());
                }
            }
        };
    }

    public void remove(T item) {
        updates.add(() -> {
            // The whole table is rebuilt. List.remove drops only the first equal element, so if an
            // item appears twice one row stays.
            table.clear();
            items.remove(item);
            if (item.equals(selected)) {
                selected = null;
            }
            items.forEach(this::doAdd);
        });
    }

    public void setItems(final List<T> items) {
        updates.add(() -> {
            table.clear();
            ListView.this.items.clear();
            selected = null;
            // The incoming list is copied, so the caller's list is not retained.
            ListView.this.items.addAll(items);
            ListView.this.items.forEach(this::doAdd);
        });
    }

    public void addItems(final List<T> items) {
        updates.add(() -> {
            // Existing rows are kept and the new ones go after them, in the order of the given
            // list.
            ListView.this.items.addAll(items);
            items.forEach(this::doAdd);
        });
    }

    public void clear() {
        updates.add(() -> {
            table.clear();
            items.clear();
            selected = null;
        });
    }

    public T getSelected() {
        return selected;
    }

    /**
     * This is not queued. It takes effect on the next draw through the rows' background check.
     */
    public void setSelected(T selected) {
        this.selected = selected;
    }

    public void setListener(ItemClickListener<T> listener) {
        this.listener = listener;
    }
}
