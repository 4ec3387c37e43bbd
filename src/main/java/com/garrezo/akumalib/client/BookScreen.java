package com.garrezo.akumalib.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

/**
 * Le moule des écrans en forme de livre à deux pages, avec flèche de retour
 * et flèches de changement de page.
 */
public abstract class BookScreen extends Screen {
	public static final int WIDTH = 290, HEIGHT = 182;
	/** Position et largeur des deux pages dans le livre. */
	public static final int LEFT_PAGE = 22, RIGHT_PAGE = 156, PAGE_WIDTH = 112, PAGE_TOP = 14;
	/** Taille des flèches. */
	public static final int ARROW_W = 20, ARROW_H = 13;
	/** Échelle du texte réduit. */
	public static final float SMALL = 0.75f;

	@Nullable
	protected final Screen parent;
	protected int page;

	protected BookScreen(Component title, @Nullable Screen parent) {
		super(title);
		this.parent = parent;
	}

	@Override
	public void m_7379_() {
		// Closing returns to the parent screen; a null parent closes the GUI.
		if (this.f_96541_ != null)
			this.f_96541_.m_91152_(this.parent);
	}

	@Override
	public boolean m_7043_() {
		return false; // le jeu n'est pas mis en pause
	}

	protected int pages() {
		return 1;
	}

	/** Gère les clics sur les flèches : retour, page précédente, page suivante. */
	protected boolean clickArrows(double mouseX, double mouseY) {
		if (overArrow(mouseX, mouseY, backArrowX(), arrowY())) {
			this.m_7379_();
			return true;
		}
		// The page arrows respond only while their direction is valid, which mirrors
		// drawPageArrows.
		if (this.page > 0 && overArrow(mouseX, mouseY, prevArrowX(), arrowY())) {
			this.page--;
			return true;
		}
		if (this.page < this.pages() - 1 && overArrow(mouseX, mouseY, nextArrowX(), arrowY())) {
			this.page++;
			return true;
		}
		return false;
	}

	@Override
	public boolean m_6050_(double mouseX, double mouseY, double delta) {
		// The wheel moves one page per notch, and scrolling up goes back. With zero pages the
		// upper bound is -1 and the result is clamped accordingly.
		this.page = Mth.m_14045_(this.page - (int) Math.signum(delta), 0, this.pages() - 1);
		return true;
	}

	// =================================================================== le dessin ====================

	/** Dessine le fond du livre. */
	protected void drawBook(GuiGraphics g) {
		MmnmGui.book(g, this.left(), this.top(), WIDTH, HEIGHT);
	}

	/** La flèche de retour, en bas de la page de gauche. */
	protected void drawBackArrow(GuiGraphics g, int mouseX, int mouseY) {
		MmnmGui.arrow(g, false, this.backArrowX(), this.arrowY(), ARROW_W, ARROW_H,
				overArrow(mouseX, mouseY, this.backArrowX(), this.arrowY()));
	}

	/**
	 * Les flèches de page et le numéro de page, en bas de la page de droite,
	 * seulement s'il y a plus d'une page.
	 */
	protected void drawPageArrows(GuiGraphics g, int mouseX, int mouseY) {
		if (this.pages() <= 1)
			return;
		if (this.page > 0)
			MmnmGui.arrow(g, false, this.prevArrowX(), this.arrowY(), ARROW_W, ARROW_H,
					overArrow(mouseX, mouseY, this.prevArrowX(), this.arrowY()));
		if (this.page < this.pages() - 1)
			MmnmGui.arrow(g, true, this.nextArrowX(), this.arrowY(), ARROW_W, ARROW_H,
					overArrow(mouseX, mouseY, this.nextArrowX(), this.arrowY()));
		MutableComponent label = Component.m_237113_((this.page + 1) + " / " + this.pages());
		// The label is centered on the right page, 3 pixels below the top of the arrows.
		g.m_280614_(this.f_96547_, label, this.left() + RIGHT_PAGE + PAGE_WIDTH / 2 - this.f_96547_.m_92852_(label) / 2,
				this.arrowY() + 3, 0xFF8A7660, false);
	}

	/** Dessine un texte réduit (échelle SMALL) à la position donnée. */
	protected void small(GuiGraphics g, Component text, int x, int y, int color) {
		// Push and pop enclose the scale so that it doesn't leak into later drawing.
		g.m_280168_().m_85836_();
		g.m_280168_().m_252880_((float) x, (float) y, 0);
		g.m_280168_().m_85841_(SMALL, SMALL, 1f);
		g.m_280614_(this.f_96547_, text, 0, 0, color, false);
		g.m_280168_().m_85849_();
	}

	protected void small(GuiGraphics g, FormattedCharSequence text, int x, int y, int color) {
		g.m_280168_().m_85836_();
		g.m_280168_().m_252880_((float) x, (float) y, 0);
		g.m_280168_().m_85841_(SMALL, SMALL, 1f);
		g.m_280649_(this.f_96547_, text, 0, 0, color, false);
		g.m_280168_().m_85849_();
	}

	// =================================================================== la géométrie ======

	protected int left() {
		// The book is centered; with a screen 400 wide, the left edge is (400−290)/2 = 55.
		return (this.f_96543_ - WIDTH) / 2;
	}

	protected int top() {
		return (this.f_96544_ - HEIGHT) / 2;
	}

	protected int arrowY() {
		return this.top() + HEIGHT - 22;
	}

	protected int backArrowX() {
		return this.left() + LEFT_PAGE - 4;
	}

	protected int prevArrowX() {
		return this.left() + RIGHT_PAGE;
	}

	protected int nextArrowX() {
		return this.left() + RIGHT_PAGE + PAGE_WIDTH - ARROW_W;
	}

	protected static boolean overArrow(double mouseX, double mouseY, int x, int y) {
		return over(mouseX, mouseY, x, y, ARROW_W, ARROW_H);
	}

	protected static boolean over(double mouseX, double mouseY, int x, int y, int w, int h) {
		// The bounds are half-open, so a point exactly on the right or bottom edge doesn't count
		// as inside.
		return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
	}
}
