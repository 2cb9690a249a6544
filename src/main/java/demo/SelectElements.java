package demo;

import cau.agse.hs.utils.lists.split.RandomSelection;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * calling
 *  java demo.SelectElements n argument1 ... argumentk
 *
 * selects n elements from argument1...argumentk using
 * the util classes
 * */
public class SelectElements {
    /** @param args the command line arguments
     * java SelectElements n el1 ... eln*/
    public static void main(String[] args) {
        // Three arguments are needed: n plus at least two elements.
        if (args.length < 3) {
            System.out.println("Usage: SelectElements n el1 el2 ... eln");
            System.out.println("selects n elements from el1 ... eln");
            System.out.println("needs at least two elements to select.");
            return;
        }
        // A non-numeric first argument throws NumberFormatException.
        int numberToSelect = Integer.parseInt(args[0]);
        // n must be smaller than the number of elements given.
        if (numberToSelect >= args.length-1) {
            System.out.println("Just select them all, dude.");
            return;
        }
        ArrayList<String> elements = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            elements.add(args[i]);
        }
        // The fixed seed makes the same arguments give the same selection on every run.
        Random generator = new Random(1);
        List<String> theChosenOnes = RandomSelection.randomSelection(elements, numberToSelect, generator);

        System.out.println("Selection of "+numberToSelect+":");
        for (String chosen : theChosenOnes) {
            System.out.println(chosen);
        }
    }
}
