package game.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game engine's message entry: the messages that the service provider sends the
 * game, kept in order and printed as they come. The run and the tests read them from here.
 */
public final class GameEngine {

    public static final class Message {
        public final int code;
        public final String text;

        Message(int code, String text) {
            this.code = code;
            this.text = text;
        }

        @Override
        public String toString() {
            return code + " " + text;
        }
    }

    public static final List<Message> messages = new ArrayList<>();

    private GameEngine() {
    }

    public static synchronized void onGameMessage(int code, String text) {
        Message message = new Message(code, text);
        messages.add(message);
        System.out.println("[game message] " + message);
    }
}
