// Stand-in for Minecraft's packet buffer, over Netty's ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

/**
 * Wraps a ByteBuf instead of extending it, as Minecraft's does.
 */
public final class FriendlyByteBuf {
	private final ByteBuf source;

	public FriendlyByteBuf(ByteBuf source) {
		this.source = source;
	}

	public void writeLong(long value) {
		source.writeLong(value);
	}

	public long readLong() {
		return source.readLong();
	}

	public void writeUUID(UUID id) {
		writeLong(id.getMostSignificantBits());
		writeLong(id.getLeastSignificantBits());
	}

	public UUID readUUID() {
		return new UUID(readLong(), readLong());
	}
}
