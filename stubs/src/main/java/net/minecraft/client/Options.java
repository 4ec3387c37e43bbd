// Stand-in for Minecraft 1.20.1's net.minecraft.client.Options: the options the callers read (hidden GUI, camera view, field of view), kept as plain values.
package net.minecraft.client;

public class Options {
    /** hideGui */
    public boolean f_92062_;
    /** keyUse, keyAttack, keyJump */
    public final KeyMapping f_92095_ = new KeyMapping("key.use", 1, "key.categories.gameplay");
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", 0, "key.categories.gameplay");
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, "key.categories.movement");
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final OptionInstance<Integer> fov = new OptionInstance<>("options.fov", 70);

    /** getCameraType */
    public CameraType m_92176_() {
        return cameraType;
    }

    /** setCameraType */
    public void m_92157_(CameraType type) {
        this.cameraType = type;
    }

    private final OptionInstance<Integer> renderDistance = new OptionInstance<>("options.renderDistance", 12);

    /** renderDistance (in chunks) */
    public OptionInstance<Integer> m_231984_() {
        return renderDistance;
    }

    /** fov */
    public OptionInstance<Integer> m_231837_() {
        return fov;
    }
}
