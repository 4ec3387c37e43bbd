// Stand-in for the base mod's Crew: a named crew and its members' UUIDs.
package xyz.pixelatedw.mineminenomi.api.crew;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class Crew {
    private final String name;
    private final Set<UUID> members = new LinkedHashSet<>();
    private JollyRoger jollyRoger = new JollyRoger();

    public Crew(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void addMember(UUID member) {
        this.members.add(member);
    }

    public void removeMember(UUID member) {
        this.members.remove(member);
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
