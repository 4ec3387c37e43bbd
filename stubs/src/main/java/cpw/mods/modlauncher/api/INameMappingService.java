// Stand-in for ModLauncher's cpw.mods.modlauncher.api.INameMappingService: maps names between naming domains.
package cpw.mods.modlauncher.api;

public interface INameMappingService {
    enum Domain {
        CLASS, METHOD, FIELD
    }
}
