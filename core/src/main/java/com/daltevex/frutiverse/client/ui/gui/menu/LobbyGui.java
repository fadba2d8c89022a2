/*
 * Lobby screen that lists players in two team columns, PEARS and PLUMS, and keeps them in step
 * with lobby events from the event bus. setup fills the columns from an EnterLobby snapshot.
 * Afterwards, PlayerDescription, PlayerFractionChange, PlayerLeftLobby and PlayerReady events add,
 * move, remove or update rows. Rows are kept both in the players map, keyed by player id, and in
 * the column for their fraction. Owner-only Start and Add Bot buttons post StartGame and
 * AddBotRequest on the bus for other code to act on.
 */
package com.daltevex.frutiverse.client.ui.gui.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.daltevex.frutiverse.client.net.event.StartGame;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.client.ui.component.LobbyPlayersList;
import com.daltevex.frutiverse.client.ui.component.common.MediumButton;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.net.protocol.lobby.AddBotRequest;
import com.daltevex.frutiverse.net.protocol.lobby.EnterLobby;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerDescription;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerFractionChange;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerLeftLobby;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerReady;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.component.BigFontLabel;
import com.daltevex.gamecore.service.EventBusService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class LobbyGui extends AbstractMenuGui {
    private final EventBusService eventBusService;

    /**
     * Lookup by player id for the event handlers. A row is put here whenever it is added to a
     * column and removed when its player leaves.
     */
    private final Map<Integer, PlayerRow> players = new HashMap<>();

    private int localPlayerId;

    private BigFontLabel serverId;
    private LobbyPlayersList pears;
    private LobbyPlayersList plums;
    private MediumButton addBot;
    private MediumButton startGame;

    public LobbyGui() {
        eventBusService = ContextManager.getService(EventBusService.class);
        // Subscribes the four lobby handlers below. dispose releases the subscription.
        eventBusService.register(this);

        serverId = new BigFontLabel();
        pears = new LobbyPlayersList(Fraction.PEARS);
        plums = new LobbyPlayersList(Fraction.PLUMS);

        startGame = new MediumButton("Start");
        addBot = new MediumButton("Add Bot");

        Table table = new Table();
        table.defaults().pad(UiConfig.margin);
        table.setFillParent(true);
        stage.addActor(table);

        table.add(serverId).colspan(2).row();
        table.row();
        table.add(new BigFontLabel(Fraction.PEARS.getName()));
        table.add(new BigFontLabel(Fraction.PLUMS.getName())).row();
        // Each column's width is recomputed from the screen at layout time, so the two columns
        // together take 90% of the screen width.
        table.add(pears.getBody()).top().width(getFractionWidth()).growY();
        table.add(plums.getBody()).top().width(getFractionWidth()).growY().row();
        table.add(addBot).colspan(2).row();
        table.add(startGame).colspan(2).row();

        startGame.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                handleStartGame();
            }
        });
        addBot.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                handleAddBot();
            }
        });
    }

    public void setServerId(String id) {
        serverId.setText(id);
        // Centres the label horizontally and places it one margin below the top edge. For example,
        // a 1280x720 screen and a 200x40 label give x = 540 and y = 680 - margin.
        serverId.setPosition(Gdx.graphics.getWidth() / 2f - serverId.getPrefWidth() / 2,
                Gdx.graphics.getHeight() - UiConfig.margin - serverId.getPrefHeight());
    }

    private void handleStartGame() {
        // Only posts the request; starting the game is left to whatever subscribes to StartGame.
        eventBusService.post(new StartGame());
    }

    private void handleAddBot() {
        eventBusService.post(new AddBotRequest());
    }

    public void setup(EnterLobby enter) {
        // Both columns are emptied before they are filled again, so each setup shows only the new
        // snapshot's rows.
        pears.clear();
        plums.clear();

        pears.setGameOwner(enter.isGameOwner());
        plums.setGameOwner(enter.isGameOwner());

        // The local player comes from getPlayer and is added as LOCAL. Every entry of getPlayers
        // then becomes a PLAYER or BOT row.
        localPlayerId = enter.getPlayer().getId();
        addRow(new PlayerRow(PlayerRowType.LOCAL, enter.getPlayer()));

        enter.getPlayers().forEach(this::addPlayer);

        // Start and Add Bot are hidden for non-owners, so only the owner can post StartGame or
        // AddBotRequest from here.
        addBot.setVisible(enter.isGameOwner());
        startGame.setVisible(enter.isGameOwner());
    }

    private void addPlayer(PlayerDescription description) {
        PlayerRow row = new PlayerRow(description.isBot() ? PlayerRowType.BOT : PlayerRowType.PLAYER,
                description);
        addRow(row);
    }

    private void addRow(PlayerRow row) {
        players.put(row.getId(), row);
        // Any fraction other than PEARS, including null, goes to the plums column.
        if (row.getFraction() == Fraction.PEARS) {
            pears.add(row);
        }
        else {
            plums.add(row);
        }
    }

    @Subscribe
    public void onPlayerFractionChange(PlayerFractionChange change) {
        PlayerRow row = players.get(change.getId());
        // Setting the fraction writes through to the shared PlayerDescription. The row is then
        // removed from the other column and added to the one matching its new value.
        row.setFraction(change.getFraction());

        if (row.getFraction() == Fraction.PEARS) {
            plums.remove(row);
            pears.add(row);
        }
        else {
            pears.remove(row);
            plums.add(row);
        }
    }

    private Value getFractionWidth() {
        return new Value() {
            @Override
            public float get(Actor context) {
                return Gdx.graphics.getWidth() * 0.45f;
            }
        };
    }

    @Subscribe
    public void onPlayerDescription(PlayerDescription description) {
        addPlayer(description);
    }

    @Subscribe
    public void onPlayerLeftLobby(PlayerLeftLobby left) {
        // Removing from the map first yields the row to take out of its column. An unknown id is
        // ignored.
        PlayerRow row = players.remove(left.getId());
        if (row != null) {
            if (row.getFraction() == Fraction.PEARS) {
                pears.remove(row);
            }
            else {
                plums.remove(row);
            }
        }
    }

    @Subscribe
    public void onPlayerReady(PlayerReady ready) {
        PlayerRow row = players.get(ready.getId());
        if (row != null) {
            // Unknown ids are ignored. The flag is written into the row's PlayerDescription.
            row.setReady(ready.isReady());
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        // Both player lists are disposed with the GUI, and the bus subscription from the
        // constructor is released.
        pears.dispose();
        plums.dispose();

        eventBusService.unregister(this);
    }

    public enum PlayerRowType {
        LOCAL, PLAYER, BOT
    }

    /**
     * Wraps a PlayerDescription with a row type. Every getter and setter reads or writes that
     * description directly, so changes made through a row are seen by anyone holding the same
     * description.
     */
    public class PlayerRow {
        private PlayerRowType type;
        private PlayerDescription description;

        public PlayerRow(PlayerRowType type, PlayerDescription description) {
            this.type = type;
            this.description = description;
        }

        public PlayerRowType getType() {
            return type;
        }

        public PlayerDescription getDescription() {
            return description;
        }

        public int getId() {
            return getDescription().getId();
        }

        public String getName() {
            return getDescription().getName();
        }

        public Fraction getFraction() {
            return getDescription().getFraction();
        }

        public boolean isReady() {
            return getDescription().isReady();
        }

        public boolean isBot() {
            return getDescription().isBot();
        }

        public void setId(int id) {
            getDescription().setId(id);
        }

        public void setName(String name) {
            getDescription().setName(name);
        }

        public void setFraction(Fraction fraction) {
            getDescription().setFraction(fraction);
        }

        public void setReady(boolean ready) {
            getDescription().setReady(ready);
        }

        public void setBot(boolean bot) {
            getDescription().setBot(bot);
        }
    }
}
