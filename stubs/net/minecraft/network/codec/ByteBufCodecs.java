// Stand-in for the game's ByteBufCodecs.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.IntStream;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, text) -> {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Writes a four-byte length here, whereas the game writes a VarInt length and caps the
        // string's size.
        buf.writeInt(bytes.length).writeBytes(bytes);
    }, buf -> buf.readCharSequence(buf.readInt(), StandardCharsets.UTF_8).toString());

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((buf, list) -> {
            buf.writeInt(list.size());
            list.forEach(value -> codec.encode(buf, value));
        }, buf -> IntStream.range(0, buf.readInt()).mapToObj(i -> codec.decode(buf)).toList());
    }
}
