package com.garrezo.akumalib.example;

import static org.junit.Assert.assertEquals;

import com.garrezo.akumalib.api.entities.MarineRecruiterEntity;
import com.garrezo.akumalib.api.factions.RecruiterDesks;

import com.mojang.datafixers.util.Either;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.phys.AABB;

import org.junit.Test;

import xyz.pixelatedw.mineminenomi.entities.mobs.TraderEntity;

/** A player standing in a marine base gets a recruiter at the base's desk, as the mod runs it. */
public class RecruiterDesksTest {

    @Test
    public void spawnsOneRecruiterAtTheSmallBaseDesk() throws Exception {
        ServerPlayer player = Host.get().player();
        ServerLevel level = player.m_284548_();
        BlockPos piecePos = player.m_20183_().m_7918_(-10, -2, -10);

        // The world's structure, made a marine one by a pack's tag.
        Structure marineBase = new Structure() { };
        MappedRegistry<Structure> structures = (MappedRegistry<Structure>) RegistryAccess.f_243945_.<Structure>m_175515_(Registries.f_256944_);
        structures.register(new ResourceLocation("akumalib_test", "marine_base"), marineBase);
        Host.addPack("marine_base_tag", Map.of("mineminenomi/tags/worldgen/structure/marine.json", "{\"values\": [\"akumalib_test:marine_base\"]}"));

        SinglePoolElement element = new SinglePoolElement(Either.left(RecruiterDesks.SMALL_BASE.template()), StructureTemplatePool.Projection.RIGID);
        BoundingBox box = new BoundingBox(piecePos.m_123341_(), piecePos.m_123342_(), piecePos.m_123343_(),
                piecePos.m_123341_() + 40, piecePos.m_123342_() + 20, piecePos.m_123343_() + 40);
        level.m_215010_().add(new StructureStart(marineBase, List.of(new PoolElementStructurePiece(element, piecePos, Rotation.NONE, box))));

        // The run's ticks: every LOOK_EVERY-th tick of the player checks the desks of the base it stands in.
        for (int i = 0; i < RecruiterDesks.LOOK_EVERY; i++) Host.run("");

        BlockPos desk = RecruiterDesks.SMALL_BASE.spot(piecePos, Rotation.NONE);
        assertEquals(piecePos.m_7918_(23, 2, 29), desk);
        List<MarineRecruiterEntity> standing = level.m_6443_(MarineRecruiterEntity.class, new AABB(desk).m_82400_(1.0), r -> true);
        assertEquals(1, standing.size());
        // it has the trader's attribute set (the humanoid NPCs' follow range, not the attribute's default)
        AttributeSupplier trader = TraderEntity.createAttributes().m_22265_();
        assertEquals(trader.m_22245_(Attributes.f_22277_), standing.get(0).m_21133_(Attributes.f_22277_), 0.0);

        // the desk has its recruiter now, so a second visit spawns none
        for (int i = 0; i < RecruiterDesks.LOOK_EVERY; i++) Host.run("");
        assertEquals(1, level.m_6443_(MarineRecruiterEntity.class, new AABB(desk).m_82400_(RecruiterDesks.NEAR), r -> true).size());
        Host.removePack("marine_base_tag");
    }
}
