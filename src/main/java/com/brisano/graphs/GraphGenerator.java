/*
 * Builds SVG markup for a pie chart. getFullPathStyle turns raw portions into degree sweeps, then
 * appends one buildPath slice and one buildLegend row per portion, with a total label before the
 * first row. Slices are centered at 1.25 times the radius on both axes.
 */
package com.brisano.graphs;

import com.brisano.general.formatting.BrisanoStrings;

public class GraphGenerator {
	/**
	 * The group is rotated to startAngle and the arc runs from (radius,0) to the point endAngle
	 * degrees away with y negated, so the slice sweeps counterclockwise on screen from startAngle.
	 */
	public static String buildPath(String color,double startAngle,double endAngle,double radius){
		StringBuffer path=new StringBuffer("");
		double endX=0;
		// arcs wider than 180 degrees are drawn as two separate segments
		if(endAngle>180){
			// The large-arc flag is 0, so each arc stays within 180 degrees; e.g. start 360, sweep
			// 270 draws a 180 piece rotated to 270, then the remaining 90 rotated to 360.
			path.append(buildPath(color,startAngle-endAngle+180,180,radius));
			endAngle=endAngle-180;
		}
		 endX=radius*Math.cos(Math.PI/180.0*(endAngle));
		 double endY=-radius*Math.sin(Math.PI/180.0*(endAngle));

		path.append("<path style='fill:");
		path.append(color);
		path.append("; stroke:none stroke-width:2; fillrule:evenodd;' ");
		path.append(" transform='translate("+(radius*(1.25))+","+(radius*(1.25))+") rotate(");
		path.append(startAngle);
		path.append(")' ");
		path.append(" d='M "+radius+" 0"+ 
		            " A "+radius+" "+radius+" 0 0 0"+      
		            " "+endX+" "+endY+" L 0 0 Z ' /> ");

		return path.toString();
	}

	public static String getFullPathStyle(double[] portions,double radius,String[] text,String stmt){
		StringBuffer pathStyle=new StringBuffer("");
		double portionVal=0;
		double total=0;
		double[] angle=new double[portions.length];
		double[] startingAngles=new double[portions.length];
		double textx=(radius*2)+30;
		double texty=radius*(0.50);
		// The legend goes to the right of the pie for SIDE or any other value, and below it for
		// BELOW.
		if("SIDE".equals(stmt)){
			textx=(radius*2)+30;
			texty=radius*(0.50);
		}else if("BELOW".equals(stmt)){
			textx=radius;
			texty=radius*(2.75);
		}

		for(int i=0;i<portions.length;i++){
			total+=portions[i];
		}
		// With a zero or negative total nothing is drawn and an empty string is returned.
		if(total>0){	
			for(int i=0;i<portions.length;i++){
				portionVal=portions[i];
				portionVal=portionVal/total;
				angle[i]=portionVal*360;
				// startingAngles are cumulative sums that include the current slice, so each slice
				// is drawn back from its end; portions {1,3} give sweeps 90 and 270 and rotations
				// 90 and 360.
				if(i==0)
					startingAngles[i]=angle[i];
				else 
					startingAngles[i]=startingAngles[i-1]+angle[i];
			pathStyle.append(buildPath(BrisanoStrings.graphColors[i],startingAngles[i],angle[i],radius));
				// text must have at least portions.length entries; after the total label each
				// legend row steps 20 further down.
				if(i==0){
					pathStyle.append("<text x='"+textx+"' y='"+texty+"'>Total :"+Math.round(total)+"</text>");
					texty=texty+10;
				}
				pathStyle.append(buildLegend(BrisanoStrings.graphColors[i],textx,texty,text[i]+" ( "+ Math.round(portionVal*100)+"% )"));
				texty=texty+20;
			}
		}
		return pathStyle.toString();
	}
	/**
	 * Draws a 10-by-10 colored square with its top-left corner at (x,y) and the label 20 to the
	 * right, its baseline level with the square's bottom.
	 */
	public static String buildLegend(String color,double x,double y,String text){
		StringBuffer path=new StringBuffer("");

		path.append("<path style='fill:");
		path.append(color);
		path.append("' d='M ");
		path.append(x);
		path.append(" "+y);
		path.append(" L ");
		path.append(x);
		path.append(" "+(y+10));
		path.append(" L ");
		path.append((x+10));
		path.append(" "+(y+10));
		path.append(" L ");
		path.append((x+10));
		path.append(" "+y);
        path.append(" Z' />");

		path.append("<text x='");
		path.append(x+20);
		path.append("' y='"+(y+10));
		path.append("'>");
		path.append(text);
		path.append("</text>");
		
		

		  return path.toString();
	}
}
