// Stand-in for the base mod's Crew: a named crew and its members (UUIDs, each with its member entry).
package xyz.pixelatedw.mineminenomi.api.crew;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class Crew {
    private final String name;
    private final Set<UUID> members = new LinkedHashSet<>();
    private final java.util.Map<UUID, Member> memberData = new java.util.HashMap<>();

    /** One member of the crew: its UUID, and whether its place is kept when its entity is gone. */
    public static class Member {
        private final UUID id;
        private final boolean saved;

        public Member(UUID id, boolean saved) {
            this.id = id;
            this.saved = saved;
        }

        public UUID getUUID() {
            return this.id;
        }

        public boolean isSaved() {
            return this.saved;
        }
    }
    private JollyRoger jollyRoger = new JollyRoger();

    public Crew(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void addMember(UUID member) {
        this.members.add(member);
        this.memberData.putIfAbsent(member, new Member(member, false));
    }

    public void removeMember(UUID member) {
        this.members.remove(member);
        this.memberData.remove(member);
    }

    /** Removes the member; the level is where the change would be synced from. */
    public void removeMember(net.minecraft.world.level.Level level, UUID member) {
        this.removeMember(member);
    }

    /** The member with that UUID, or null. */
    @javax.annotation.Nullable
    public Member getMember(UUID member) {
        return this.memberData.get(member);
    }

    public boolean hasMember(UUID member) {
        return this.members.contains(member);
    }

    public Set<UUID> getMembers() {
        return Collections.unmodifiableSet(this.members);
    }

    public JollyRoger getJollyRoger() {
        return this.jollyRoger;
    }

    public void setJollyRoger(JollyRoger jollyRoger) {
        this.jollyRoger = jollyRoger;
    }
}
