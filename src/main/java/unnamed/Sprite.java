/*
 * Base for drawable objects. Each sprite adds itself to game.history when built, and all sprites
 * share one ImageHolder and one 400x400 Shape through static fields. updateTier finds the sprites
 * overlapping a shrunken bounds box and sets its tier from theirs. It then refreshes history and
 * passes itself to the evaluator.
 */
package unnamed;

import java.util.Vector;

public class Sprite {
	
	public Game2 game;
	
	public int x;
	public int y;
	public int width;
	public int height;
	
	public int prevTier;
	public int prevTierMark;
	public int tier;

	public ImageHolder image = null;
	public Shape shape = null;

	public Rect bounds;
	public boolean visible = true;
	
	public static ImageHolder sharedImage = null;
	public static Shape sharedShape = null;

	public Sprite(final Game2 game){
		this.game = game;
		tier = 0;
		bounds = new Rect(0,0,0,0);
		initImage();
		initShape();
		// A subclass's own fields, such as Piece's square, are not yet set when register runs
		// here.
		register();	
	}

	public void unregister(){ 
		game.history.remove(this);
	}        

	public final void register(){
		game.history.add(this);
	}

	public final void initImage(){   
		if (sharedImage != null){ 
			// do nothing
		}
		else{
			// Only the first sprite creates the image. Every later one reuses it.
			sharedImage = new ImageHolder(game);   
		}
		image = sharedImage;
		
	}
	public final void initShape(){ 
		if (sharedShape != null){  
			// do nothing
		}                   
		else{
			sharedShape = new Shape(game, 0,0,400,400);
		}
		shape = sharedShape;
	}

	public final Rect computeBounds(){   
		// With cellSize 50 and width 50, the box is offset 5 px and is 35 px wide.
		bounds.x = x + game.cellSize/10;
		bounds.y = y + game.cellSize/10;
		bounds.width = width * 7/10;
		bounds.height = height * 7/10;
		return bounds; 
	}

	public final void draw(){ 
		if(image == null){
			// do nothing
		}
		else{ 
			image.render(this);
		}
		if(shape == null){
			// do nothing
		}
		else{    
			shape.render(this);
		}
	}
	
	public final void setPosition(int x, int y){
		game.debug = false;
		this.x = x;
		this.y = y;
	}
	
	public final void updateTier(){
		tier = 0;
		Vector overlap = game.history.query(computeBounds());
		for (int i = 0; i < overlap.size(); i++) {
			Sprite sprite = (Sprite) overlap.elementAt(i);
			if (sprite == this) {
				continue; // avoid self
			}
			// Overlaps at tiers 2 then 1 give 3, because 1 is not above 3.
			if (sprite.tier > tier) {
				tier = sprite.tier + 1;
			}
		}
		game.history.refresh();
		game.evaluator.evaluate(this);
	}
	
	
	public void interact(Sprite other){
		// do nothing
	}
}
