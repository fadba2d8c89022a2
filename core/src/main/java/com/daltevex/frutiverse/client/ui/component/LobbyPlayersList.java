/*
 * Builds the lobby's player list for one fraction, with one row per player. createRow picks a
 * layout from the row type: the local player, another human, or a bot. Each row has a name, an
 * action button, a ready check mark and, when the row can switch fraction, an arrow button. PLUMS
 * lists put that arrow at the left and PEARS lists at the right. Button clicks only post events or
 * requests on the shared event bus. Whether a button or icon shows is decided inside its draw
 * override from the live PlayerDescription and the gameOwner flag, so rows are not rebuilt when
 * those values change.
 */
package com.daltevex.frutiverse.client.ui.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.client.ui.component.common.MediumButton;
import com.daltevex.frutiverse.client.ui.component.common.SquareButton;
import com.daltevex.frutiverse.client.ui.component.common.listview.ListView;
import com.daltevex.frutiverse.client.ui.event.lobby.PlayerFractionChangeEvent;
import com.daltevex.frutiverse.client.ui.event.lobby.PlayerReadyEvent;
import com.daltevex.frutiverse.client.ui.gui.menu.LobbyGui;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerDescription;
import com.daltevex.frutiverse.net.protocol.lobby.RemoveBotRequest;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.component.NormalFontLabel;
import com.daltevex.gamecore.service.AssetsService;
import com.daltevex.gamecore.service.EventBusService;

public class LobbyPlayersList extends ListView<LobbyGui.PlayerRow> implements Disposable {
    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);
    private final AssetsService assetsService = ContextManager.getAssetsService();

    private final Fraction fraction;
    /**
     * Read by every bot row's Remove button as it draws, so a change through setGameOwner shows on
     * the next frame without rebuilding rows.
     */
    private boolean gameOwner;

    public LobbyPlayersList(Fraction fraction) {
        this.fraction = fraction;
    }

    @Override
    protected Table createRow(Table row, LobbyGui.PlayerRow item) {
        // Sets the padding for every cell added to this row afterwards, so all cells get the same
        // spacing.
        row.defaults().pad(UiConfig.margin);
        switch (item.getType()) {
            // The local player's row is marked selected while it is built, since
            // getSelectionListener gives clicks no effect.
            case LOCAL: setSelected(item); createLocalRow(row, item.getDescription()); break;
            case PLAYER: createPlayerRow(row, item.getDescription()); break;
            case BOT: createBotRow(row, item.getDescription()); break;
            // Any other row type gets no cells and keeps only the padding defaults.
            default: break;
        }
        return row;
    }

    /**
     * A bare ClickListener has an empty clicked method, so clicking a row selects nothing.
     */
    @Override
    protected ClickListener getSelectionListener(LobbyGui.PlayerRow item) {
        //disable selection
        return new ClickListener();
    }

    /**
     * In a PLUMS list the local row reads left arrow, name, Ready, check mark; in a PEARS list it
     * reads name, Ready, check mark, right arrow.
     */
    private void createLocalRow(Table row, PlayerDescription player) {
        if (fraction == Fraction.PLUMS) {
            row.add(createChangeToPearsBtn(player));
        }

        addName(row, player.getName());
        addReadyBtn(row, player);
        addReadyIcon(row, player);

        if (fraction == Fraction.PEARS) {
            row.add(createChangeToPlumsBtn(player));
        }
    }

    /**
     * Other humans cannot be moved from here, so empty cells take the place of the arrow and the
     * button.
     */
    private void createPlayerRow(Table row, PlayerDescription player) {
        if (fraction == Fraction.PLUMS) {
            row.add().width(UiConfig.mediumHeight);
        }

        addName(row, player.getName());
        row.add().width(UiConfig.mediumWidth);
        addReadyIcon(row, player);

        if (fraction == Fraction.PEARS) {
            row.add().width(UiConfig.mediumHeight);
        }
    }

    /**
     * Bot rows have a Remove button where the local row has Ready; their arrows stay visible even
     * once the bot is ready.
     */
    private void createBotRow(Table row, PlayerDescription player) {
        if (fraction == Fraction.PLUMS) {
            row.add(createChangeToPearsBtn(player));
        }

        addName(row, player.getName());
        addRemoveBtn(row, player);
        addReadyIcon(row, player);

        if (fraction == Fraction.PEARS) {
            row.add(createChangeToPlumsBtn(player));
        }
    }

    private void addReadyBtn(Table row, PlayerDescription player) {
        MediumButton ready = new MediumButton("Ready") {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Decided as the button draws, so it hides once the description reports the player
                // as ready.
                setVisible(!player.isReady());
                super.draw(batch, parentAlpha);
            }
        };
        ready.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Always posts ready = true for this player's id; this button has no way to post
                // an un-ready event.
                eventBusService.post(new PlayerReadyEvent(player.getId(), true));
            }
        });
        row.add(ready);
    }

    private void addRemoveBtn(Table row, PlayerDescription player) {
        MediumButton remove = new MediumButton("Remove") {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Only the game owner sees Remove, and the flag is checked on each draw.
                setVisible(gameOwner);
                super.draw(batch, parentAlpha);
            }
        };
        remove.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The request goes onto the event bus as is, carrying only the bot's id.
                eventBusService.post(new RemoveBotRequest(player.getId()));
            }
        });
        row.add(remove);
    }

    private void addReadyIcon(Table row, PlayerDescription player) {
        // Each row gets its own Sprite over the texture returned by the assets service, sized to a
        // mediumHeight square.
        Sprite sprite = new Sprite(assetsService.getTexture("textures/ui/icon/check_mark.png"));
        sprite.setSize(UiConfig.mediumHeight, UiConfig.mediumHeight);
        Image image = new Image(new SpriteDrawable(sprite)) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Skipping the draw while the player is not ready leaves the image in its cell, so
                // the row layout stays the same when the mark appears.
                if (player.isReady()) {
                    super.draw(batch, parentAlpha);
                }
            }
        };
        row.add(image);
    }

    private void addName(Table row, String name) {
        // growX lets the name cell take all the width the fixed-size cells leave over.
        row.add(new NormalFontLabel(name)).height(UiConfig.mediumHeight).growX();
    }

    private SquareButton createChangeToPearsBtn(PlayerDescription player) {
        SquareButton btn = new SquareButton(
                "textures/ui/buttons/left_arrow_up.png",
                "textures/ui/buttons/left_arrow_down.png"
        ) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // For a ready human the arrow is hidden, while for a ready bot it is shown, so a
                // bot can be moved at any time.
                setVisible(!player.isReady() || player.isBot());
                super.draw(batch, parentAlpha);
            }
        };
        btn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The left arrow sits only in PLUMS lists and asks for a move to PEARS.
                eventBusService.post(new PlayerFractionChangeEvent(player.getId(), Fraction.PEARS));
            }
        });
        return btn;
    }

    private SquareButton createChangeToPlumsBtn(PlayerDescription player) {
        SquareButton btn = new SquareButton(
                "textures/ui/buttons/right_arrow_up.png",
                "textures/ui/buttons/right_arrow_down.png"
        ) {
        	@Override
            public void draw(Batch batch, float parentAlpha) {
                setVisible(!player.isReady() || player.isBot());
                super.draw(batch, parentAlpha);
        	}
        };
        btn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The right arrow sits only in PEARS lists and asks for a move to PLUMS.
                eventBusService.post(new PlayerFractionChangeEvent(player.getId(), Fraction.PLUMS));
            }
        });
        return btn;
    }

    @Override
    public void dispose() {
    }

    public void setGameOwner(boolean gameOwner) {
        this.gameOwner = gameOwner;
    }
}
