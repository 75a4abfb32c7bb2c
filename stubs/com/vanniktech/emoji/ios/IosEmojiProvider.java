// Stand-in for the Emoji library's iOS emoji set; the art itself cannot be had.
package com.vanniktech.emoji.ios;

import com.vanniktech.emoji.EmojiProvider;

public class IosEmojiProvider implements EmojiProvider {
}
