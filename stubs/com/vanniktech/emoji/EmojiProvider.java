// Stand-in for the Emoji library's provider type; no emoji art is available here.
package com.vanniktech.emoji;

public interface EmojiProvider {
}
