/*
 * Generates the Java source of a TestDriver class that replays recorded lock cycles with real
 * threads. testWriter loads a serialized list of cycles through init, where each cycle is a list
 * of IdentifiedLocation entries with one entry per thread, and it calls cycleWriter once per
 * cycle. cycleWriter calls threadWriter once per entry. threadWriter uses reflection to choose
 * between a static call and a call on a stored receiver, and uses returnParameterCall and
 * writeComment to build the call text. The generated main runs one cycle chosen by the omen.errno
 * environment variable, and the text is written to Parameters.outputFolder.
 */
package omen.testGenerator.javato.generator;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import omen.testGenerator.javato.activetesting.common.Parameters;
import omen.util.IdentifiedLocation;

public class TestWriter {

    /**
     * Reads positionId.txt from Parameters.tmpFolder as a list of cycles, each a list of
     * per-thread locations; any failure, such as a missing file or an unknown class, is printed
     * and yields null.
     */
    public static ArrayList<ArrayList<IdentifiedLocation>> init () {
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(Parameters.tmpFolder + "/" + "positionId.txt")))) {
            return (ArrayList<ArrayList<IdentifiedLocation>>) in.readObject();
        } catch (Exception e) {
            System.out.println("Throwing exception " + e);
            return null;
        }
    }

    /**
     * Returns the text of one anonymous Thread named thread<thread> that takes its objects from
     * Initializer.collectedObjects at index thread; positions is the whole cycle because
     * writeComment also reads the next thread's entry.
     */
    public static String threadWriter(Integer thread, String className, String functionName, ArrayList<IdentifiedLocation> positions) {
        try {
            Method[] methods = Class.forName(className).getMethods();
            String space = "\t\t";
            // Body initializer 
            String threadBody = space + "Thread thread" + thread.toString() + " = new Thread() {\n";
            // run contents
            threadBody += space + "\t public void run() {\n";
            threadBody += space + "\t\tList<Parameter> paramList = Initializer.collectedObjects.get(" + thread.toString() + ");\n";
            String cs = "";
            Integer params = 0;
            boolean staticMethod = false;
            for (Method m : methods ) {
                // Only the first public method with this name is used, because of getMethods and
                // the break below; overloads are not told apart, and argument types come from the
                // recorded signature rather than the reflected Method.
                if (m.getName().equals(functionName)) {
                    try {
                        // Parameter type names are joined by "::" in the signature, so
                        // "int::Object" gives two entries and params becomes 2.
                        String[] arr = positions.get(thread).invokedSignature.get(0).split("::");
                        Class[] types = m.getParameterTypes();
                        params = arr.length;
                        staticMethod = Modifier.isStatic(m.getModifiers());
                        if (staticMethod == false) {
                            threadBody = threadBody + space + "\t\t" + className + " receiver = (" + className + ")paramList.get(0).returnStored();\n";
                        } 
                        for (Integer i = 0; i < arr.length; i++) {
                            // Instance methods keep slot 0 for the receiver, so argument i reads
                            // slot i+1, while static ones read slot i. Example: instance types
                            // int::Object give par1 = (int)paramList.get(1).returnStoredInt(); and
                            // par2 = (Object)paramList.get(2).returnStored();
                            Integer invocation = ((staticMethod == true) ? i : i+1);
                            cs = space + "\t\t" + arr[i] + " par" + invocation.toString() + " = ";
                            cs = cs + "(" + arr[i] + ")paramList.get(" + invocation.toString() + ")" + returnParameterCall(arr[i]);
                            threadBody = threadBody + cs;
                        }
                        break;
                    }
                    catch (Exception e) {e.printStackTrace(); System.exit(1);}
                }
            }
            // Try-catch for function call
            threadBody = threadBody + space + "\t\ttry {\n";
            // The delay grows with the index: thread0 calls at once, thread1 after 1000 ms and
            // thread2 after 2000 ms, so the calls begin about a second apart.
            threadBody = threadBody + space + "\t\t\t Thread.sleep(" + thread*1000 + ");\n";
           // Static calls pass par0 to par<params-1>, matching the static numbering above; params
           // 2 gives Cls.m(par0, par1).
           if (staticMethod == true) {
                threadBody = threadBody + space + "\t\t\t" + className + "." + functionName + "(";
              // Function arguments
               for (Integer i = 0; i < params; i++) {
                   if (i == (params - 1)) {
                       threadBody = threadBody + "par" + i.toString();
                   } else {
                       threadBody = threadBody + "par" + i.toString() + ", ";
                   }
               }
            } else {
                // Comment about the deadlock
                threadBody = threadBody + space + writeComment(thread,positions);
                threadBody = threadBody + space + "\t\t\t" + "receiver." + functionName + "(";
                // Instance arguments run from par1 to par<params>, for example receiver.m(par1,
                // par2) when params is 2.
                for (Integer i = 1; i <= params; i++) {
                     if (i == params) {
                        threadBody = threadBody + "par" + i.toString();
                    } else {
                        threadBody = threadBody + "par" + i.toString() + ", ";
                    }
                }
           }
            // Closing method call
            threadBody = threadBody + ");\n";
           // Close the try-catch
           threadBody = threadBody + space + "\t\t} catch (Exception e) {}\n";
            // close run
            threadBody = threadBody + space + "\t } \n" + space + "};\n\n";
            return threadBody;
        } catch (Exception e) {
              System.out.println("Error creating file for " + thread + className + functionName);
            e.printStackTrace();
            // Any failure ends the whole process with status 1 after printing the stack trace.
            System.exit(1);
            return null;
        }             
    }

    /**
     * Maps a recorded type name to the Parameter accessor suffix, with the terminator and newline
     * included. Matching is exact and case-sensitive, and any unlisted name falls back to
     * returnStored(), whose result the declaration casts.
     */
    public static String returnParameterCall(String type) {
        if (type.equals("byte")) { return ".returnStoredByte();\n";}
        else if (type.equals("double")) { return ".returnStoredDouble();\n";}
        else if (type.equals("Float")) { return ".returnStoredFloat();\n";}
        else if (type.equals("int")) { return ".returnStoredInt();\n";}
        else if (type.equals("long")) { return ".returnStoredLong();\n";}
        else if (type.equals("short")) { return ".returnStoredShort();\n";}
        else if (type.equals("boolean")) {return ".returnStoredBoolean();\n";}
        else {
            return ".returnStored();\n";
        }  
    }


    /**
     * Returns a static method cycle<cycle>() that calls Initializer.initialize(cycle), declares
     * one thread per location, then starts all and joins all. Every thread exists before any
     * starts, and all start before the first join, so the calls can overlap.
     */
    public static String cycleWriter(Integer cycle, ArrayList<IdentifiedLocation> positions) {
        String space = "\t";
        String cycleBody = "\n\t/*\n \t * Test case for cycle " + cycle + ".\n\t */\n\n";
        cycleBody += space + "public static void cycle" + cycle.toString() + "() {\n\n";
        cycleBody += space + "\t" + "// clear collectedObjects;\n";
        cycleBody += space + "\t" + "Initializer.initialize(" + cycle.toString() + ");\n\n"; 
        cycleBody += space + "\t" + "// Execute the method invocations with appropriate\n";
        cycleBody += space + "\t" + "// parameters stored in collected objects\n"; 
        // Index i serves at once as the thread name, the collectedObjects slot and the sleep
        // multiplier in threadWriter.
        for (Integer i = 0; i < positions.size(); i++) {
            cycleBody += threadWriter(i, positions.get(i).invokedClass, positions.get(i).invokedMethod, positions);
        } 
        cycleBody += space + "\t" + "//" + "Start the threads\n"; 
        for (Integer j = 0; j < positions.size(); j++) { 
            cycleBody += space + "\t" + "thread" + j.toString() + ".start();\n"; 
        }
        cycleBody += (space + "\t" + "try { \n");
        // All joins share one try with an empty catch, so an interrupted join silently skips the
        // rest.
        for (Integer j = 0; j < positions.size(); j++) {
                cycleBody += space + "\t\t" + "thread" + j.toString() + ".join();\n";
            }
        cycleBody += space + "\t" + "} catch (Exception e) { }\n";
        cycleBody += space + "}\n";
        return cycleBody;
    }

    /**
     * Builds a block comment for this thread's step. lockOne and lockTwo come from this entry's
     * firstAcquition and secondAcquition, while lockTwo's class, line and method come from the
     * next entry; run numbers are threadid+1.
     */
    public static String writeComment(int threadid, ArrayList<IdentifiedLocation> positions) {
        String comment = new String();
        // Wraps around to close the cycle: with three entries, 0 pairs with 1, 1 with 2, and 2
        // with 0.
        int secondThreadid = (threadid + 1) % positions.size();
        String lockOne, parameterOfInterest, lockTwo, parameterOfInterest2;
        // Get first lock print indicators
        if (positions.get(threadid).firstAcquition == 0) {
            // Acquisition index 0 stands for the receiver, and any other value k stands for the
            // local par<k>.
            lockOne = "receiver";
            parameterOfInterest = "parameter 0 (or receiver)";
        } else {
            lockOne = "par" + positions.get(threadid).firstAcquition;
            parameterOfInterest = "parameter" + positions.get(threadid).firstAcquition;
        }
        // Get second lock print indicators
        if (positions.get(threadid).secondAcquition == 0) {
            lockTwo = "receiver";
        } else {
            lockTwo = "par" + positions.get(threadid).secondAcquition;
        }
        // Get parameter of interest from the second thread
        if (positions.get(secondThreadid).firstAcquition == 0) {
            parameterOfInterest2 = "parameter 0 (or receiver)";
        } else {
            parameterOfInterest2 = "parameter" + positions.get(secondThreadid).firstAcquition;
        }
        
        comment= comment+ "\n \t \t\t\t\t/* " + lockOne + ": class " + positions.get(threadid).invokingClass + ", line " + positions.get(threadid).lineNumber + ", " + parameterOfInterest + " to method "+ positions.get(threadid).invokedMethod + ", run" + (threadid +1)+ "\n";
        comment = comment + "\t\t\t\t\t   " + lockTwo + ": class "+ positions.get(secondThreadid).invokingClass + ", line " + positions.get(secondThreadid).lineNumber + ", " + parameterOfInterest2 + " to method " + positions.get(secondThreadid).invokedMethod+", "+"run"+(secondThreadid+1)+"\n";
        comment = comment + "\t\t\t\t\t"+"   " + positions.get(threadid).invokedMethod+": "+positions.get(threadid).invokingClass+", line "+positions.get(threadid).lineNumber+", run"+ (threadid+1) + "\n";
        comment += "\t\t\t\t\t "+"*/\n";
        return comment;
    } 

    public static void main(String[] args) {
        testWriter();
    }

    public static void testWriter() {
        ArrayList<ArrayList<IdentifiedLocation>> positions = init();
        // init has already printed the cause, so nothing is written.
        if (positions == null) {
            return;
        }
        StringBuilder testBody = new StringBuilder();
        testBody.append("import java.util.*;\nimport java.io.*;\n import omen.util.*;\n");
        testBody.append("public class " + "TestDriver" + " { \n");
        for (Integer i = 0; i < positions.size(); i++) {
            testBody.append(cycleWriter(i, positions.get(i)));
        }
        testBody.append("\n\t/*\n \t * Test all the cycles.\n\t */\n\n");
        testBody.append("\tpublic static void main(String args[]) { \n");
        // The generated main parses omen.errno as the cycle index, so one driver run replays one
        // cycle; an index with no case runs nothing, and an unset variable makes parseInt throw.
        testBody.append("\t\t switch( Integer.parseInt(System.getenv().get(\"omen.errno\"))) { \n");
        for (Integer i = 0; i < positions.size(); i++) {
            testBody.append("\t\t case " + i.toString() + ":\n");
            testBody.append("\t\t\t cycle" + i.toString() + "();\n");
            testBody.append("\t\t\t System.out.println(\"Printing cycle\" +" + i.toString() + ");\n");
            testBody.append("\t\t\t break;\n");
        }
        testBody.append("\t\t}\n");
        testBody.append("\t}\n");
        testBody.append("}\n");
        
        File file = new File(Parameters.outputFolder + "/" + "TestDriver" +".java");
        // Append false replaces any earlier TestDriver.java; write errors are only printed.
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(file, false))) {
            bw.append(testBody.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
