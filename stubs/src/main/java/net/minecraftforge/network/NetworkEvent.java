// Stand-in for Forge's NetworkEvent (stubs/): the context a packet is handled in.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {

    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** Runs the work on the receiving side's main thread; in the loop-back, at once. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        /** The sending player for a packet to the server; null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /**
         * Does nothing here; Forge records the flag.
         */
        public void setPacketHandled(boolean handled) {
        }
    }
}
