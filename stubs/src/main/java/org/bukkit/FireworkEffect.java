// Stand-in of the Bukkit API (stubs/, see README), not the real server.
package org.bukkit;

public final class FireworkEffect {
    public enum Type { BALL, BALL_LARGE, STAR, BURST, CREEPER }

    private final String text;

    private FireworkEffect(String text) { this.text = text; }

    public static Builder builder() { return new Builder(); }

    @Override
    public String toString() { return text; }

    public static final class Builder {
        private boolean flicker, trail;
        private Type type = Type.BALL;
        private Color color, fade;

        public Builder flicker(boolean flicker) { this.flicker = flicker; return this; }
        public Builder trail(boolean trail) { this.trail = trail; return this; }
        public Builder with(Type type) { this.type = type; return this; }
        public Builder withColor(Color color) { this.color = color; return this; }
        public Builder withFade(Color fade) { this.fade = fade; return this; }

        public FireworkEffect build() {
            // Needs no colour and keeps only the last one; Bukkit requires a colour and keeps each
            // one given.
            return new FireworkEffect(type + " " + color + " fade " + fade + (flicker ? " flicker" : "") + (trail ? " trail" : ""));
        }
    }
}
