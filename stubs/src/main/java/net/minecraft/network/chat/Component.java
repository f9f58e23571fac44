// Stand-in for Minecraft's Component (stubs/): a text, here only its plain string.
package net.minecraft.network.chat;

public interface Component {
    String getString();
}
