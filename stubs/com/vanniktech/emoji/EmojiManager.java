// Stand-in for the Emoji library's manager: remembers the installed provider.
package com.vanniktech.emoji;

public final class EmojiManager {
    private static EmojiProvider provider;

    public static void install(EmojiProvider emojiProvider) {
        provider = emojiProvider;
    }
}
