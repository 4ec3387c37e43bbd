package com.garrezo.akumalib.api.smile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Seals a SMILE outcome (success, hue, form) into a fixed-length AES-128-GCM blob.
 *
 * <p>The key is generated once per world and stored in SavedData ("akumalib_smile_seal").
 * Without a running server there is no key, so sealing and opening are not possible.
 */
public final class SmileSeal {

    /**
     * SavedData name holding the per-world key.
     */
    private static final String DATA = "akumalib_smile_seal";
    /** Fixed plaintext length, so every sealed blob has the same size. */
    private static final int PLAIN = 112;
    /**
     * Standard 96-bit GCM nonce length.
     */
    private static final int NONCE = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    private SmileSeal() {}

    /** The per-world secret, as SavedData – one key for all SMILEs of a world. */
    private static final class Key extends SavedData {
        private final byte[] key;

        Key(byte[] key) { this.key = key; }

        static Key load(CompoundTag tag) {
            return new Key(tag.m_128463_("key"));
        }

        static Key create() {
            byte[] key = new byte[16];
            RANDOM.nextBytes(key);
            Key data = new Key(key);
            data.m_77762_();
            return data;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128382_("key", this.key);
            return tag;
        }
    }

    /** Only on the server a key exists; null otherwise or if the stored key is invalid. */
    @Nullable
    private static byte[] key() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return null;
        byte[] key = server.m_129783_().m_8895_()
                .m_164861_(Key::load, Key::create, DATA).key;
        // A stored key of wrong length, for example one missing from the tag, disables sealing
        // rather than failing.
        return key.length == 16 ? key : null;
    }

    /** Server: seals the SMILE outcome into a fixed-length blob; null without a key. */
    @Nullable
    public static byte[] seal(SmileData data) {
        byte[] key = key();
        return key == null ? null : seal(data, key);
    }

    /** AES-128-GCM, fresh random nonce per seal; the blob is nonce followed by ciphertext. */
    static byte[] seal(SmileData data, byte[] key) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bos);
            out.writeBoolean(data.success());
            out.writeFloat(data.hue());
            // "" = no form
            out.writeUTF(data.form() == null ? "" : data.form().toString());
            // Zero padding up to 112 bytes hides how long the form id is. The reader stops after
            // the UTF field, so the padding is ignored.
            byte[] plain = Arrays.copyOf(bos.toByteArray(), PLAIN);

            byte[] nonce = new byte[NONCE];
            RANDOM.nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 128-bit tag. The blob is 12 + 112 + 16 = 140 bytes.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new GCMParameterSpec(128, nonce));
            byte[] encrypted = cipher.doFinal(plain);

            byte[] blob = Arrays.copyOf(nonce, NONCE + encrypted.length);
            System.arraycopy(encrypted, 0, blob, NONCE, encrypted.length);
            return blob;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("SMILE seal", e);
        }
    }

    /** Server: decrypts a blob; empty without a key, on a tampered blob or one sealed with a different key. */
    public static Optional<SmileData> open(ResourceLocation zoan, byte[] sealed) {
        byte[] key = key();
        return key == null ? Optional.empty() : open(zoan, sealed, key);
    }

    static Optional<SmileData> open(ResourceLocation zoan, byte[] sealed, byte[] key) {
        // A blob with no ciphertext beyond the nonce cannot be opened.
        if (sealed.length <= NONCE) return Optional.empty();
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new GCMParameterSpec(128, sealed, 0, NONCE));
            byte[] plain = cipher.doFinal(sealed, NONCE, sealed.length - NONCE);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(plain));
            boolean success = in.readBoolean();
            float hue = in.readFloat();
            // an empty field = no form
            String formStr = in.readUTF();
            ResourceLocation form = formStr.isEmpty() ? null : ResourceLocation.m_135820_(formStr);
            // The zoan is taken from the caller and is not sealed, so the outcome is only tied to
            // the zoan by where the blob is stored.
            return Optional.of(new SmileData(zoan, success, form, hue));
        } catch (IOException | GeneralSecurityException e) {
            // A failed tag check or bad decoding gives empty, never an exception.
            return Optional.empty();
        }
    }
}
